/*
 * Exercises two quiz screens under Robolectric against the test server. The math quiz helpers open
 * the screen, wait for the coin balance to load, and type and submit an answer built from the
 * shown numbers. The addition helper picks an option button by whether it holds the correct
 * answer. Tests follow each answer through the win dialog, the countdown, the stored quiz count
 * and the refreshed balance, and also cover the limit of ten answers, where a bonus and a
 * sixty-minute wait replace the normal round.
 */
package com.norrovan.moneyearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.core.helper.SessionManager;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

// the math quiz and the addition quiz
public class QuizTest extends AppTest {

    Math_Quiz mathQuiz() throws Exception {
        Math_Quiz quiz = Robolectric.buildActivity(Math_Quiz.class).setup().get();
        // The coin text is filled by a server reply, so an empty field means the screen is still
        // loading.
        waitFor(() -> quiz.coinText.getText().length() > 0);
        return quiz;
    }

    void answer(Math_Quiz quiz, String answer) {
        quiz.answerInput.setText(answer);
        quiz.submitButton.performClick();
    }

    @Test
    public void mathQuizRightAnswerCountsDownAndCreditsPoints() throws Exception {
        SessionManager session = signIn();
        Math_Quiz quiz = mathQuiz();
        answer(quiz, "" + (quiz.firstNumber + quiz.secondNumber));
        Dialog win = dialogWith(R.id.wincointext);
        assertEquals(" Congratulation \n you win 5 Point", ((TextView) win.findViewById(R.id.wincointext)).getText().toString());
        win.findViewById(R.id.doubleid).performClick();
        // Two seconds after the dialog closes, the submit button shows 3; by six seconds the
        // countdown has ended, the answer is counted and the coin balance becomes 5.
        advance(2);
        assertEquals("3", quiz.submitButton.getText().toString());
        advance(4);
        assertEquals(1, session.getQuizCount());
        assertEquals("1/10", quiz.quizNoText.getText().toString());
        waitFor(() -> quiz.coinText.getText().toString().equals("5"));
    }

    @Test
    public void mathQuizRefusesEmptyAndWrongAnswers() throws Exception {
        signIn();
        Math_Quiz quiz = mathQuiz();
        answer(quiz, "");
        assertEquals(" Entry your Result ", quiz.answerInput.getError().toString());
        // One more than the sum is always wrong, so this reaches the retry toast rather than the
        // win dialog.
        answer(quiz, "" + (quiz.firstNumber + quiz.secondNumber + 1));
        assertEquals("Please try again !", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Eleven digits is more than an int holds; the screen must still answer with the same
        // retry toast.
        answer(quiz, "12345678901");
        assertEquals("Please try again !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mathQuizBackStopsTheCountdownAndAnUncreditedAnswerDoesNotCount() throws Exception {
        SessionManager session = signIn();
        Math_Quiz quiz = mathQuiz();
        answer(quiz, "" + (quiz.firstNumber + quiz.secondNumber));
        dialogWith(R.id.doubleid).findViewById(R.id.doubleid).performClick();
        // Leaving during the countdown must stop it, so six seconds later nothing has been
        // counted.
        quiz.onBackPressed();
        advance(6);
        assertEquals(0, session.getQuizCount());

        Math_Quiz offline = mathQuiz();
        // With the server stopped the answer still wins and counts down, but the failed credit
        // leaves the count at 0 and the text at 0/10, and the Volley error is shown as a toast.
        stopServer();
        answer(offline, "" + (offline.firstNumber + offline.secondNumber));
        dialogWith(R.id.doubleid).findViewById(R.id.doubleid).performClick();
        advance(6);
        waitFor(() -> session.getQuizCount() == 0 && offline.quizNoText.getText().toString().equals("0/10"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("com.android.volley.NoConnectionError"));
    }

    @Test
    public void mathQuizAtTheLimitGivesTheBonusThenWaits() throws Exception {
        SessionManager session = signIn();
        // Ten answers already counted put the session at the limit before the screen opens; taking
        // the bonus resets the count and opens the wait dialog.
        session.addQuizCount(10);
        Math_Quiz quiz = mathQuiz();
        answer(quiz, "" + (quiz.firstNumber + quiz.secondNumber));
        Dialog bonus = dialogWith(R.id.wincointext);
        assertTrue(((TextView) bonus.findViewById(R.id.wincointext)).getText().toString().contains("Bonus offer"));
        bonus.findViewById(R.id.doubleid).performClick();
        assertEquals(0, session.getQuizCount());
        Dialog waiter = dialogWith(R.id.timer);
        assertEquals("60 min Left", ((TextView) waiter.findViewById(R.id.timer)).getText().toString());
        waiter.findViewById(R.id.closid).performClick();
        assertFalse(waiter.isShowing());
        // By 21 seconds after the wait dialog is closed, the balance is expected to read 0.50.
        advance(21);
        waitFor(() -> quiz.usdText.getText().toString().equals("0.50"));
    }

    Addition_Math additionQuiz() throws Exception {
        Addition_Math quiz = Robolectric.buildActivity(Addition_Math.class).setup().get();
        waitFor(() -> quiz.scoreText.getText().length() > 0);
        return quiz;
    }

    /**
     * Returns the first of A to D, in that order, whose text equals the correct answer when right
     * is true or differs from it when right is false; if no button matches, it fails the test with
     * an AssertionError.
     */
    Button option(Addition_Math quiz, boolean right) {
        for (Button button : new Button[] {quiz.optionA, quiz.optionB, quiz.optionC, quiz.optionD}) {
            if (button.getText().toString().equals("" + quiz.correctAnswer) == right) {
                return button;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void additionQuizRightAnswerWinsAndBackWaitsForTheCountdown() throws Exception {
        signIn();
        Addition_Math quiz = additionQuiz();
        option(quiz, false).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Wrong answer"));
        option(quiz, true).performClick();
        Dialog win = dialogWith(R.id.doubleid);
        win.findViewById(R.id.doubleid).performClick();
        // Back during the countdown only shows a wait toast and keeps the screen; once the timer
        // reads 00 and the point is credited, back closes it.
        quiz.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Please wait some time !"));
        assertFalse(quiz.isFinishing());
        advance(11);
        assertEquals("00", quiz.timerText.getText().toString());
        waitFor(() -> profileSays("poin", "1"));
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void additionQuizDrawsEveryOperationAndPutsTheAnswerUnderEveryOption() throws Exception {
        signIn();
        Addition_Math quiz = additionQuiz();
        Set<String> operations = new HashSet<>(), options = new HashSet<>();
        // Two hundred draws make it very likely that each of the four operators and both answer
        // places are seen; the operator is the second space-separated word of the question.
        for (int i = 0; i < 200; i++) {
            quiz.generateQuestion();
            operations.add(quiz.quizText.getText().toString().split(" ")[1]);
            // Options are grouped as D or A to C, so the set shows the answer is placed sometimes
            // in the last slot and sometimes in one of the first three.
            options.add(option(quiz, true) == quiz.optionD ? "D" : "A to C");
        }
        assertEquals(Set.of("/", "*", "-", "+"), operations);
        assertEquals(Set.of("A to C", "D"), options);
    }

    @Test
    public void additionQuizClosingTheWinMovesToTheNextQuestion() throws Exception {
        signIn();
        Addition_Math quiz = additionQuiz();
        option(quiz, true).performClick();
        // Closing the win dialog instead of doubling still moves on, so the counter reads 1/10.
        dialogWith(R.id.closeid).findViewById(R.id.closeid).performClick();
        assertEquals("1/10", quiz.quizNumberText.getText().toString());
    }

    @Test
    public void additionQuizAtTheMaximumGivesTheBonus() throws Exception {
        SessionManager session = signIn();
        session.addQuizCount(10);
        Addition_Math quiz = additionQuiz();
        // Unlike the math quiz, the addition screen offers the bonus as soon as it opens at the
        // limit, with no answer given.
        Dialog bonus = dialogWith(R.id.getbonus);
        assertEquals("Get 0.21৳ Bonus", ((Button) bonus.findViewById(R.id.getbonus)).getText().toString());
        bonus.findViewById(R.id.getbonus).performClick();
        assertEquals(0, session.getQuizCount());
        advance(61);
        waitFor(() -> quiz.scoreText.getText().toString().equals("0.21 ৳ "));
        assertEquals("60 min", profile().getString("quiz_addc"));
    }

    @Test
    public void vpnNoticeOnlyWithoutAVpn() throws Exception {
        signIn();
        Robolectric.buildActivity(Addition_Math.class).setup();
        assertTrue(alertMessage().contains("ভিপিএন"));

        // Clearing the dialog record means the checks below see only dialogs from the screen
        // opened after the VPN transport is set.
        ShadowDialog.reset();
        ConnectivityManager manager = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), vpn);
        Addition_Math quiz = additionQuiz();
        // ProgressDialog extends AlertDialog, so a loading dialog has to be allowed by name; any
        // other alert would be the notice.
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog)
                || ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        assertFalse(quiz.isFinishing());
    }
}
