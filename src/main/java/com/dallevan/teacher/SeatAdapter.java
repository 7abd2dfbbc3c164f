/*
 * Backs a grid of student seats. Each cell shows a student's name and head image from stuData.
 * When a status list is given, each cell also shows a checkbox whose state is stored in status at
 * the same position. A null status hides every checkbox, giving a view-only grid; otherwise status
 * is read and written in place, so the caller sees selections through its own list or this public
 * field.
 */
package com.dallevan.teacher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevan.activity.R;
import com.dallevan.bean.TeacherSeat;
import com.dallevan.tools.MyImageLoder;

import java.util.List;

/**
 * 座位表学生适配器
 */
public class SeatAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TeacherSeat.Studentinfo> stuData;
	/**
	 * Parallel to stuData by index and must have at least as many entries; null turns the
	 * checkboxes off.
	 */
	public List<Boolean> status;

	public SeatAdapter(Context context, List<TeacherSeat.Studentinfo> stuData, List<Boolean> status) {
		this.inflater = LayoutInflater.from(context);
		this.stuData = stuData;
		this.status = status;
	}

	@Override
	public int getCount() {
		return stuData.size();
	}

	@Override
	public Object getItem(int position) {
		return stuData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gridview_item, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.stu_photo = (ImageView) convertView.findViewById(R.id.stu_photo);
			holder.stu_name = (TextView) convertView.findViewById(R.id.stu_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.stu_name.setText(stuData.get(position).getStudentname());
		MyImageLoder.MyImageLoder(stuData.get(position).getStudentheadimg(), holder.stu_photo);
		if (status == null) {
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
			//为复用的convertView重新设定当前位置的勾选事件
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					status.set(position, isChecked);
				}
			});
			holder.checkBox.setChecked(status.get(position));
		}
		return convertView;
	}

	private class ViewHolder {
		CheckBox checkBox;
		ImageView stu_photo;
		TextView stu_name;
	}

}
