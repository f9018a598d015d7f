package work121.com.surveyapp.Model;

/**
 * One survey question with its status and sequence, all kept as text.
 */
public class QuestionModel {
    /**
     * Ids and sequence are strings, so any numeric ordering has to parse them first.
     */
    String ques_id, question, status, sequence;

    public QuestionModel(String ques_id, String question, String status, String sequence) {
        this.ques_id = ques_id;
        this.question = question;
        this.status = status;
        this.sequence = sequence;
    }

    public String getQues_id() {
        return ques_id;
    }

    public String getQuestion() {
        return question;
    }
}
