/*
 * Pairs a mobile string with a referred string and carries a Selected flag that the constructor
 * does not set.
 */
package work121.com.surveyapp.Model;

public class ReferredStatusModel {
    String mobile,referred;
    /**
     * Boxed Boolean starting as null, not false; getSelected returns null until setSelected runs,
     * and unboxing that null throws NullPointerException.
     */
    Boolean Selected;


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReferred() {
        return referred;
    }

    public void setReferred(String referred) {
        this.referred = referred;
    }

    public Boolean getSelected() {
        return Selected;
    }

    public void setSelected(Boolean selected) {
        Selected = selected;
    }

    public ReferredStatusModel(String mobile, String referred) {
        this.mobile = mobile;
        this.referred = referred;
    }
}
