package callback;

/** Answers of the agreement dialog that GameSettings shows. */
public interface AgreementListener {
    void onAgree();

    void onDisagree();

    /**
     * Taps on the two rules links, reported apart from agree or disagree.
     */
    void onUserRulesClick();

    void onPrivacyRulesClick();
}
