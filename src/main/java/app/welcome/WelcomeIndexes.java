package app.welcome;

import java.util.Arrays;
import java.util.List;

/** MainPage's page for each welcome click type: search, news, report, about us. */
public class WelcomeIndexes {
    /**
     * Position matters: a click type's value is the page at that position.
     */
    public static final List<Integer> indexes = Arrays.asList(0, 1, 2, 3);
}
