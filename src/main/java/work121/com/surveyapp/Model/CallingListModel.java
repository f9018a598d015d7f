package work121.com.surveyapp.Model;

/**
 * One contact to call, with its status "no" (not called) or "yes" (called).
 */
public class CallingListModel {
    String name, number, status;

    /**
     * The status is stored as given; nothing here checks it against "no" or "yes".
     */
    public CallingListModel(String name, String number, String status) {
        this.name = name;
        this.number = number;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
