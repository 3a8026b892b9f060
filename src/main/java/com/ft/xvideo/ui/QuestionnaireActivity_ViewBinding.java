/*
 * Connects QuestionnaireActivity's view fields to its layout. The constructor, reached through
 * ButterKnife.bind, looks up each view by id under the given root and stores it in the matching
 * public field of the activity. unbind later drops the activity reference and nulls those same
 * fields. No click or check handling is wired here; the activity sets its own listeners after
 * binding.
 */
package com.ft.xvideo.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.ft.xvideo.R;

import butterknife.internal.Utils;

public class QuestionnaireActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings were already
     * cleared.
     */
    public QuestionnaireActivity target;

    @UiThread
    public QuestionnaireActivity_ViewBinding(QuestionnaireActivity target, View source) {
        this.target = target;

        // statusBarView is declared as a plain View, so this is the only lookup made without a
        // type check.
        target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
        target.functionIvBack = Utils.findRequiredViewAsType(source, R.id.function_iv_back, "field 'functionIvBack'", ImageView.class);
        target.videoTitle = Utils.findRequiredViewAsType(source, R.id.videoTitle, "field 'videoTitle'", TextView.class);
        target.watermarkOnlineLayoutTitle = Utils.findRequiredViewAsType(source, R.id.watermark_online_layout_title, "field 'watermarkOnlineLayoutTitle'", RelativeLayout.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvQuestion1 = Utils.findRequiredViewAsType(source, R.id.tv_question1, "field 'tvQuestion1'", TextView.class);
        target.tvQuestion1AnswerA = Utils.findRequiredViewAsType(source, R.id.tv_question1_answerA, "field 'tvQuestion1AnswerA'", RadioButton.class);
        target.tvQuestion1AnswerB = Utils.findRequiredViewAsType(source, R.id.tv_question1_answerB, "field 'tvQuestion1AnswerB'", RadioButton.class);
        target.question1AnswerGroup = Utils.findRequiredViewAsType(source, R.id.question1_answer_group, "field 'question1AnswerGroup'", RadioGroup.class);
        target.tvQuestion2 = Utils.findRequiredViewAsType(source, R.id.tv_question2, "field 'tvQuestion2'", TextView.class);
        target.question2AnswerGroup = Utils.findRequiredViewAsType(source, R.id.question2_answer_group, "field 'question2AnswerGroup'", Spinner.class);
        target.tvQuestion3 = Utils.findRequiredViewAsType(source, R.id.tv_question3, "field 'tvQuestion3'", TextView.class);
        target.tvQuestion3AnswerA = Utils.findRequiredViewAsType(source, R.id.tv_question3_answerA, "field 'tvQuestion3AnswerA'", RadioButton.class);
        target.tvQuestion3AnswerB = Utils.findRequiredViewAsType(source, R.id.tv_question3_answerB, "field 'tvQuestion3AnswerB'", RadioButton.class);
        target.tvQuestion3AnswerC = Utils.findRequiredViewAsType(source, R.id.tv_question3_answerC, "field 'tvQuestion3AnswerC'", RadioButton.class);
        target.tvQuestion3AnswerD = Utils.findRequiredViewAsType(source, R.id.tv_question3_answerD, "field 'tvQuestion3AnswerD'", RadioButton.class);
        target.tvQuestion3AnswerE = Utils.findRequiredViewAsType(source, R.id.tv_question3_answerE, "field 'tvQuestion3AnswerE'", RadioButton.class);
        target.question3AnswerGroup = Utils.findRequiredViewAsType(source, R.id.question3_answer_group, "field 'question3AnswerGroup'", RadioGroup.class);
        target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        target.commitSuccessLayout = Utils.findRequiredViewAsType(source, R.id.commitSuccess_layout, "field 'commitSuccessLayout'", ConstraintLayout.class);
        target.committedLayout = Utils.findRequiredViewAsType(source, R.id.committed_layout, "field 'committedLayout'", ConstraintLayout.class);
    }

    /**
     * Subclasses that override this must call it, and it may run once per binding; a second call
     * throws IllegalStateException.
     */
    @CallSuper
    @Override
    public void unbind() {
        QuestionnaireActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields so that any later call fails the null check
        // above.
        this.target = null;

        // Nulling the fields releases the views. After unbind, any activity code that still
        // touches these fields, such as the click and check listeners, would meet null.
        target.statusBarView = null;
        target.functionIvBack = null;
        target.videoTitle = null;
        target.watermarkOnlineLayoutTitle = null;
        target.tvState = null;
        target.tvQuestion1 = null;
        target.tvQuestion1AnswerA = null;
        target.tvQuestion1AnswerB = null;
        target.question1AnswerGroup = null;
        target.tvQuestion2 = null;
        target.question2AnswerGroup = null;
        target.tvQuestion3 = null;
        target.tvQuestion3AnswerA = null;
        target.tvQuestion3AnswerB = null;
        target.tvQuestion3AnswerC = null;
        target.tvQuestion3AnswerD = null;
        target.tvQuestion3AnswerE = null;
        target.question3AnswerGroup = null;
        target.tvCommit = null;
        target.checkbox = null;
        target.commitSuccessLayout = null;
        target.committedLayout = null;
    }
}
