package com.jalmetor.dev.ui.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.findjob.FindJobActivity;
import com.jalmetor.dev.ui.recruit.RecruitMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FindJobAndFindPersonTest extends AppTestCase {

    /** The chooser opens recruiting on one side and the job search on the other. */
    @Test
    public void opensBothSides() {
        FindJobAndFindPerson page = Robolectric.buildActivity(FindJobAndFindPerson.class).setup().get();
        page.findViewById(R.id.lin_zhaoren).performClick();
        assertEquals(RecruitMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.lin_zhaogongzuo).performClick();
        assertEquals(FindJobActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
