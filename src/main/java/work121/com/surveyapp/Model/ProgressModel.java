/*
 * Holds a Date1 string with a countSurvey string; both are kept as text, so using the count as a
 * number means parsing it first.
 */
package work121.com.surveyapp.Model;

public class ProgressModel {

    public String getCountSurvey() {
        return countSurvey;
    }

    public void setCountSurvey(String countSurvey) {
        this.countSurvey = countSurvey;
    }

    String Date1,countSurvey;

    public String getDate1() {
        return Date1;
    }

    public void setDate1(String date1) {
        Date1 = date1;
    }

    public ProgressModel(String Date1, String countSurvey) {
        this.Date1 = Date1;
        this.countSurvey = countSurvey;
    }
}
