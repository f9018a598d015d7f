/*
 * Pairs a question id with its answer text, both set in the constructor and replaceable through
 * setters.
 */
package work121.com.surveyapp.Model;

public class QuestAnsModel {
    String ques_id,Answer;

    public QuestAnsModel(String ques_id, String answer) {
        this.ques_id = ques_id;
        Answer = answer;
    }



    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getQues_id() {
        return ques_id;
    }

    public void setQues_id(String ques_id) {
        this.ques_id = ques_id;
    }

    @Override
    public String toString() {
        // Only the answer is returned, so the object prints as its answer text.
        return Answer;
    }
}
