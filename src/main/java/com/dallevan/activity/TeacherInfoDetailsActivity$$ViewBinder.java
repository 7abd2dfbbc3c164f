/*
 * Binds the views of a TeacherInfoDetailsActivity layout to seven of the activity's fields, and
 * sends clicks on the back button and the ask button to the activity's onClick. unbind sets those
 * fields back to null. bind must run before the activity reads any of the fields.
 */
package com.dallevan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeacherInfoDetailsActivity$$ViewBinder<T extends com.dallevan.activity.TeacherInfoDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout that lacks any of these ids makes bind fail instead
        // of leaving the field null. The text argument only describes the field in that failure.
        view = finder.findRequiredView(source, R.id.ibtn_tool_back, "field 'ibtnToolBack' and method 'onClick'");
        target.ibtnToolBack = finder.castView(view, R.id.ibtn_tool_back, "field 'ibtnToolBack'");
        // The debouncing listener ignores further clicks until the current one has been
        // dispatched, so a quick double tap on back reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_icon_details, "field 'ivIconDetails'");
        target.ivIconDetails = finder.castView(view, R.id.iv_icon_details, "field 'ivIconDetails'");
        view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
        target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
        view = finder.findRequiredView(source, R.id.tv_school, "field 'tvSchool'");
        target.tvSchool = finder.castView(view, R.id.tv_school, "field 'tvSchool'");
        view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
        target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
        view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'tvTeacherName'");
        target.tvTeacherName = finder.castView(view, R.id.tv_teacher_name, "field 'tvTeacherName'");
        view = finder.findRequiredView(source, R.id.btn_ask_teacher, "field 'btnAskTeacher' and method 'onClick'");
        target.btnAskTeacher = finder.castView(view, R.id.btn_ask_teacher, "field 'btnAskTeacher'");
        // This listener goes to the same target method as the back button's listener, and onClick
        // tells the two buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the field references are cleared here. The click listeners set in bind stay attached to
     * their views.
     */
    @Override public void unbind(T target) {
        target.ibtnToolBack = null;
        target.ivIconDetails = null;
        target.tvSex = null;
        target.tvSchool = null;
        target.tvSubject = null;
        target.tvTeacherName = null;
        target.btnAskTeacher = null;
    }
}
