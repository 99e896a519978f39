/*
 * Orders plans by getSelected in descending order, so a plan with value 1 sorts before one with 0.
 */
package com.melverio.android.rourou.ui.view.task;

import com.melverio.android.rourou.biz.data.Plan;

import java.util.Comparator;

public class PlanComparator implements Comparator<Plan> {

    @Override
    public int compare(Plan lhs, Plan rhs) {

        return Integer.valueOf(rhs.getSelected()).compareTo(lhs.getSelected());

    }

}
