/*
 * Pairs a mobino value with an approved string and carries a Selected flag that the constructor
 * leaves unset.
 */
package work121.com.surveyapp.Model;

public class PendingStatusModel {
    String mobino,approved;
    /**
     * Boxed Boolean, so it starts as null rather than false; unboxing it before setSelected is
     * called throws NullPointerException.
     */
    Boolean Selected;

    public String getApproved() {
        return approved;
    }

    public void setApproved(String approved) {
        this.approved = approved;
    }

    public String getMobino() {
        return mobino;
    }

    public void setMobino(String mobino) {
        this.mobino = mobino;
    }

    public Boolean getSelected() {
        return Selected;
    }

    public void setSelected(Boolean selected) {
        Selected = selected;
    }

    public PendingStatusModel(String mobino, String approved) {
        this.mobino = mobino;
        this.approved = approved;
    }
}
