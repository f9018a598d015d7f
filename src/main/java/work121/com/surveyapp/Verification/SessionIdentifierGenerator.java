package work121.com.surveyapp.Verification;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Makes the one-time code sent by SMS: six random digits.
 */
public final class SessionIdentifierGenerator {
    private static final SecureRandom random = new SecureRandom();

    public static String nextSessionId() {
        // "%06d" keeps leading zeros, so 42 becomes "000042" and every code has exactly six
        // digits.
        return String.format(Locale.US, "%06d", random.nextInt(1000000));
    }
}
