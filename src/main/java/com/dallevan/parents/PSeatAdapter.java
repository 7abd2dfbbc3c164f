/*
 * Parent-side seat grid that behaves exactly like the teacher's SeatAdapter and adds nothing of
 * its own.
 */
package com.dallevan.parents;

import android.content.Context;

import com.dallevan.bean.TeacherSeat;
import com.dallevan.teacher.SeatAdapter;

import java.util.List;

/**
 * The parent's seat grid: the teacher's SeatAdapter.
 */
public class PSeatAdapter extends SeatAdapter {

    /**
     * Hands both lists to SeatAdapter unchanged.
     */
    public PSeatAdapter(Context context, List<TeacherSeat.Studentinfo> stuData, List<Boolean> status) {
        super(context, stuData, status);
    }
}
