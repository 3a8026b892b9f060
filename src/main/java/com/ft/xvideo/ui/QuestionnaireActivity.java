/*
 * Shows a three-question survey, checks that each question is answered and the agreement box is
 * ticked, then submits the three answers to the server in one request. The answers live in
 * question1Answer, question2Answer and question3Answer. The radio-group and spinner listeners fill
 * them as the user picks, and commitQuestionnaire reads them once the submit click passes
 * validation. A successful submit reveals commitSuccessLayout and refreshes the user info, while a
 * failure shows the server message and closes the screen. If the stored user's questionnaire_state
 * is 1, committedLayout is shown as soon as the screen opens.
 */
package com.ft.xvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ft.xvideo.R;
import com.ft.xvideo.utils.TaskUtils;
import com.ft.xvideo.utils.ToastUtils;
import com.ft.xvideo.utils.UserManager;

import com.ft.xvideo.utils.StatusBarUtils;
import app.net.ApiClient;
import app.net.exception.ApiException;
import app.net.scheduler.SchedulerProvider;
import app.net.transform.ResponseTransformer;
import app.video.activity.AdActivity;
import app.network.api.ApiService;
import app.ui.statusbar.StatusBarHelper;

public class QuestionnaireActivity extends AdActivity implements View.OnClickListener {

    @BindView(R.id.status_bar_view)
    public View statusBarView;
    @BindView(R.id.function_iv_back)
    public ImageView functionIvBack;
    @BindView(R.id.videoTitle)
    public TextView videoTitle;
    @BindView(R.id.watermark_online_layout_title)
    public RelativeLayout watermarkOnlineLayoutTitle;

    @BindView(R.id.tv_state)
    public TextView tvState;

    @BindView(R.id.tv_question1)
    public TextView tvQuestion1;
    @BindView(R.id.tv_question1_answerA)
    public RadioButton tvQuestion1AnswerA;
    @BindView(R.id.tv_question1_answerB)
    public RadioButton tvQuestion1AnswerB;
    @BindView(R.id.question1_answer_group)
    public RadioGroup question1AnswerGroup;

    @BindView(R.id.tv_question2)
    public TextView tvQuestion2;
    @BindView(R.id.question2_answer_group)
    public Spinner question2AnswerGroup;
    /**
     * Labels for the second question's spinner; the chosen label itself, not its index, is what
     * gets sent as the answer.
     */
    public String[] durationOptions = {"15以下", "15 - 30", "30 - 45", "45 - 60", "60以上"};

    @BindView(R.id.tv_question3)
    public TextView tvQuestion3;
    @BindView(R.id.tv_question3_answerA)
    public RadioButton tvQuestion3AnswerA;
    @BindView(R.id.tv_question3_answerB)
    public RadioButton tvQuestion3AnswerB;
    @BindView(R.id.tv_question3_answerC)
    public RadioButton tvQuestion3AnswerC;
    @BindView(R.id.tv_question3_answerD)
    public RadioButton tvQuestion3AnswerD;
    @BindView(R.id.tv_question3_answerE)
    public RadioButton tvQuestion3AnswerE;
    @BindView(R.id.question3_answer_group)
    public RadioGroup question3AnswerGroup;

    @BindView(R.id.tv_commit)
    public TextView tvCommit;
    @BindView(R.id.checkbox)
    public CheckBox checkbox;
    @BindView(R.id.commitSuccess_layout)
    public ConstraintLayout commitSuccessLayout;
    @BindView(R.id.committed_layout)
    public ConstraintLayout committedLayout;

    /**
     * Each answer holds the visible text of the chosen option, and stays null until a listener
     * sets it.
     */
    public String question1Answer;
    public String question2Answer;
    public String question3Answer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, QuestionnaireActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);

        // The back arrow is looked up directly because functionIvBack stays null until
        // ButterKnife.bind runs on the next step.
        findViewById(R.id.function_iv_back).setOnClickListener(this);

        // Assigns every @BindView field through QuestionnaireActivity_ViewBinding, so every field
        // use below depends on this call coming first.
        ButterKnife.bind(this);

        setupStatusBar();

        tvCommit.setOnClickListener(this);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, durationOptions);
        question2AnswerGroup.setAdapter(adapter);
        // Android's Spinner also reports its initial selection after layout, so question2Answer
        // normally holds the first option even if the user never opens the dropdown.
        question2AnswerGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                question2Answer = durationOptions[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        question1AnswerGroup.setOnCheckedChangeListener(this::onQuestion1Checked);
        question3AnswerGroup.setOnCheckedChangeListener(this::onQuestion3Checked);

        // Only a questionnaire_state of exactly 1 shows the already-submitted layout; any other
        // value leaves the form as it is.
        if (UserManager.getUser().getQuestionnaire_state() == 1) {
            committedLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads the label of whichever button the group reports as checked, so the submitted text is
     * the button text from the layout.
     */
    private void onQuestion1Checked(RadioGroup group, int checkedId) {
        question1Answer = ((RadioButton) findViewById(question1AnswerGroup.getCheckedRadioButtonId())).getText().toString();
    }

    private void onQuestion3Checked(RadioGroup group, int checkedId) {
        question3Answer = ((RadioButton) findViewById(question3AnswerGroup.getCheckedRadioButtonId())).getText().toString();
    }

    /**
     * The loading dialog opens before the request, and each result handler dismisses it. The
     * answers go out as plain strings next to the shared parameters from ApiClient.
     * ResponseTransformer is applied before SchedulerProvider sets the threads, and the
     * subscription is handed to addDisposable rather than kept here.
     */
    public final void commitQuestionnaire() {
        showLoadingDialog();
        ApiService service = ApiClient.getService(ApiService.class);
        addDisposable(service.submitQuestionnaire(ApiClient.getInstance().getParams(), question1Answer, question2Answer, question3Answer)
                .compose(ResponseTransformer.responseTransformer())
                .compose(SchedulerProvider.getInstance().composeTransformer())
                .subscribe(this::onCommitSuccess, this::onCommitFailed));
    }

    /**
     * Asks TaskUtils to refresh the user info before hiding the dialog and revealing the success
     * layout.
     */
    private void onCommitSuccess(Object[] response) throws Exception {
        TaskUtils.updateUserInfo();
        dismissLoadingDialog();
        ToastUtils.showShort("提交成功");
        commitSuccessLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The error is read as an ApiException to get its display message, and the screen closes after
     * the toast, so retrying means opening it again.
     */
    private void onCommitFailed(Throwable e) throws Exception {
        dismissLoadingDialog();
        ApiException apiException = (ApiException) e;
        ToastUtils.showShort("提交失败：" + apiException.getDisplayMessage());
        finish();
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order and stop at the first failure: agreement box, then questions
        // 1, 2 and 3. Only the title of the first unanswered question is recoloured, and nothing
        // is sent.
        if (v.getId() == R.id.tv_commit) {
            if (!checkbox.isChecked()) {
                showAgreementHint();
                return;
            }
            // -1 is the RadioGroup value for no button checked.
            if (question1AnswerGroup.getCheckedRadioButtonId() == -1) {
                tvQuestion1.setTextColor(Color.parseColor("#FE524E"));
                return;
            }
            // The spinner is checked through its stored answer text, because a Spinner has no
            // unchecked id the way a RadioGroup does.
            if (TextUtils.isEmpty(question2Answer)) {
                tvQuestion2.setTextColor(Color.parseColor("#FE524E"));
                return;
            }
            if (question3AnswerGroup.getCheckedRadioButtonId() == -1) {
                tvQuestion3.setTextColor(Color.parseColor("#FE524E"));
                return;
            }
            commitQuestionnaire();
        } else if (v.getId() == R.id.function_iv_back) {
            finish();
        }
    }

    public final void showAgreementHint() {
        ToastUtils.showShort("请勾选协议");
        // Slides the checkbox between 20 px right and 20 px left of its place; 50 ms per pass with
        // 4 reversing repeats gives 5 passes, about 250 ms of shaking.
        TranslateAnimation shake = new TranslateAnimation(20, -20, 0, 0);
        shake.setDuration(50);
        shake.setRepeatCount(4);
        shake.setRepeatMode(Animation.REVERSE);
        checkbox.startAnimation(shake);
    }

    /**
     * Initialises the status bar helper, lets it size the placeholder view when the layout has
     * one, then sets the status bar colour to black.
     */
    public void setupStatusBar() {
        StatusBarHelper.with(this).init();
        View view = findViewById(R.id.status_bar_view);
        if (view != null) {
            StatusBarHelper.setStatusBarView(this, view);
        }
        StatusBarUtils.setColor(this, Color.parseColor("#000000"));
    }
}
