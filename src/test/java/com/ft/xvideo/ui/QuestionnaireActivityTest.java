/*
 * Checks that the questionnaire refuses to submit until the agreement box is ticked, then submits
 * and shows the done state. The result is checked on screen, in the backend's questionnaire_state
 * and in the locally stored user. A second screen built afterwards must open directly on the
 * committed layout, because the stored user now has state 1.
 */
package com.ft.xvideo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ft.xvideo.Accounts;
import com.ft.xvideo.Backend;
import com.ft.xvideo.utils.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void refusedWithoutTheAgreementThenSubmittedAndShownAsDone() {
        Accounts.wechat("wx-questionnaire", "答题人");
        QuestionnaireActivity questionnaire = Robolectric.setupActivity(QuestionnaireActivity.class);
        // A new user has not answered, so the committed layout must not show.
        assertNotEquals(View.VISIBLE, questionnaire.committedLayout.getVisibility());
        questionnaire.tvQuestion1AnswerB.setChecked(true);
        questionnaire.tvQuestion3AnswerB.setChecked(true);
        // What is sent as gender, age and info_from.
        assertEquals(List.of("女", "15以下", "应用商店"), List.of(questionnaire.question1Answer, questionnaire.question2Answer, questionnaire.question3Answer));

        questionnaire.tvCommit.performClick();
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        // The refused click must send nothing, so the backend still holds state 0.
        assertEquals(0, Accounts.fromBackend().getQuestionnaire_state());

        questionnaire.checkbox.setChecked(true);
        questionnaire.tvCommit.performClick();
        assertTrue(Backend.idleUntil(() -> questionnaire.commitSuccessLayout.getVisibility() == View.VISIBLE));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Accounts.fromBackend().getQuestionnaire_state());

        // The local user may update later than the backend does. The second screen is built only
        // after the wait, so it reads state 1.
        assertTrue(Backend.idleUntil(() -> UserManager.getUser().getQuestionnaire_state() == 1));
        assertEquals(View.VISIBLE, Robolectric.setupActivity(QuestionnaireActivity.class).committedLayout.getVisibility());
    }
}
