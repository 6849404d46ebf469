package mobi.branelio.stimulushome.models.bus;

import mobi.branelio.stimulushome.models.data.UserAccountData;
import mobi.branelio.stimulushome.models.data.UserData;

/**
 * Bus event that StartFragment posts to itself with what the home screen shows: the formatted
 * expiry date, the user's name and the account and user it came from.
 */
public class StartMainData {

    private final String date;
    private final String userName;
    private final UserAccountData userAccountData;
    private final UserData userData;

    public StartMainData(String date, String userName, UserAccountData userAccountData, UserData userData) {
        this.date = date;
        this.userName = userName;
        this.userAccountData = userAccountData;
        this.userData = userData;
    }

    public String getDate() {
        return date;
    }

    public String getUserName() {
        return userName;
    }

    public UserAccountData getUserAccountData() {
        return userAccountData;
    }

    public UserData getUserData() {
        return userData;
    }
}
