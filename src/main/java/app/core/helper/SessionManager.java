/*
 * Keeps the signed-in user's state in the private "moneyearn" preferences file. Every setter takes
 * a new editor and commits one key synchronously, so each value is written before the call
 * returns. Getters return a fixed default when the key is missing. The counter methods read the
 * stored value and write back the sum.
 */
package app.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    public SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("moneyearn", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * A new editor per call, so each save below is its own separate commit.
     */
    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    public void saveEmail(String email) {
        getEditor().putString("email", email).commit();
    }

    public String getEmail() {
        // An empty string means no email was saved.
        return preferences.getString("email", "");
    }

    public void savePassword(String password) {
        getEditor().putString("password", password).commit();
    }

    public String getPassword() {
        return preferences.getString("password", "");
    }

    public void setLoggedIn(boolean loggedIn) {
        getEditor().putBoolean("logged_in", loggedIn).commit();
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("logged_in", false);
    }

    public void setLocation(String location) {
        getEditor().putString("location", location).commit();
    }

    public String getLocation() {
        return preferences.getString("location", "");
    }

    public void setHowWork(String link) {
        getEditor().putString("save_youtube_link", link).commit();
    }

    public String getYoutubeLink() {
        // Same key that setHowWork writes. Until it is set, this default address is returned.
        return preferences.getString("save_youtube_link", "https://www.youtube.com/");
    }

    public String getTelegramLink() {
        // The key is spelled "telegrame", as read here.
        return preferences.getString("telegrame", "https://telegram.org/");
    }

    public String bonusAmount() {
        // The amount is stored as text, defaulting to "0". Spin3 reads "spin_bonus3" the same way,
        // directly through getPreferences.
        return preferences.getString("spin_bonus1", "0");
    }

    public int getQuizCount() {
        return preferences.getInt("quiz_count", 0);
    }

    public void addQuizCount(int count) {
        // Read-then-write: a stored 3 and addQuizCount(2) stores 5, and a negative count lowers
        // it.
        getEditor().putInt("quiz_count", getQuizCount() + count).commit();
    }

    public void updateTries(int tries) {
        getEditor().putInt("tries", preferences.getInt("tries", 0) + tries).commit();
    }

    public void addScore(int score) {
        getEditor().putInt("score", preferences.getInt("score", 0) + score).commit();
    }

    public String getPoints() {
        // Points are kept as a string, defaulting to "1" rather than "0".
        return preferences.getString("points", "1");
    }

    public void updatePoints(String points) {
        getEditor().putString("points", points).commit();
    }

    public void saveAnswer(String answer) {
        getEditor().putString("answer", answer).commit();
    }

    public int getWatchCount() {
        return preferences.getInt("watch_count", 0);
    }

    public void addWatchCount(int count) {
        getEditor().putInt("watch_count", getWatchCount() + count).commit();
    }

    public int getSpinCount() {
        return preferences.getInt("spin_count", 0);
    }

    public void setSpinCount(int count) {
        getEditor().putInt("spin_count", count).commit();
    }

    /**
     * Only computes the value and stores nothing: a stored 4 returns 5 and leaves 4 in place.
     */
    public int nextSpinCount() {
        return getSpinCount() + 1;
    }

    public void addSpinCount(int count) {
        // Goes through setSpinCount: a stored 4 and addSpinCount(3) commits 7.
        setSpinCount(getSpinCount() + count);
    }
}
