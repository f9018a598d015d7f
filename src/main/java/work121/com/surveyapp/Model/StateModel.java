package work121.com.surveyapp.Model;

/**
 * One state's id and name; toString gives the name, so a spinner of these shows names.
 */
public class StateModel {
    String stateid, statename;

    public StateModel(String stateid, String statename) {
        this.stateid = stateid;
        this.statename = statename;
    }

    /**
     * The id is never shown; read it from the selected item through this getter.
     */
    public String getStateid() {
        return stateid;
    }

    @Override
    public String toString() {
        return statename;
    }
}
