package work121.com.surveyapp.GCM;

// Container class for static GCM helper methods.
public class GcmPlaygroundUtil {

    public static String getServerUrl(String senderId) {

        return senderId + "@gcm.googleapis.com";
    }
}
