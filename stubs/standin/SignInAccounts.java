// Stand-in part of the Google Sign-In and Facebook Login services: the account the next sign-in hands back.
// A test sets it with google(...)/facebook(...); a person driving the app sets the system property
// calviro.signin.google / calviro.signin.facebook to "id,first name,last name,email". No account = sign-in fails.
package standin;

public final class SignInAccounts {
    private static String[] google;
    private static String[] facebook;

    private SignInAccounts() { }

    public static void google(String id, String givenName, String familyName, String email) {
        google = new String[] {id, givenName, familyName, email};
    }

    public static void facebook(String id, String firstName, String lastName, String email) {
        facebook = new String[] {id, firstName, lastName, email};
    }

    public static void clear() {
        google = null;
        facebook = null;
    }

    /** {id, first name, last name, email} of the next Google sign-in, or null. */
    public static String[] nextGoogle() { return google != null ? google : fromProperty("calviro.signin.google"); }

    /** {id, first name, last name, email} of the next Facebook login, or null. */
    public static String[] nextFacebook() { return facebook != null ? facebook : fromProperty("calviro.signin.facebook"); }

    private static String[] fromProperty(String name) {
        String value = System.getProperty(name);
        if (value == null || value.isEmpty()) return null;
        String[] parts = value.split(",", -1);
        return parts.length == 4 ? parts : null;
    }
}
