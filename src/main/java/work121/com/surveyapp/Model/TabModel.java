package work121.com.surveyapp.Model;

/**
 * One surveyor in an approval list; the selection starts as "na" and becomes "yes" or "no".
 */
public class TabModel {
    String userName, mobileNo, regDate;
    /**
     * Each new row starts as "na", so a row the surveyor leaves untouched stays "na".
     */
    String Selected = "na";

    public TabModel(String userName, String mobileNo, String regDate) {
        this.userName = userName;
        this.mobileNo = mobileNo;
        this.regDate = regDate;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getSelected() {
        return Selected;
    }

    /**
     * Accepts any string; nothing here limits it to "na", "yes" or "no".
     */
    public void setSelected(String selected) {
        Selected = selected;
    }
}
