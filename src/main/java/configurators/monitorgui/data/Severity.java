package configurators.monitorgui.data;

import java.util.Arrays;

/**
 *  One of the fixed, ordered severity levels of an alert event.
 */
public class Severity {
    /**
     * The index is the level: 0 is critical, 4 is info.
     */
    private final static String[] names = {"critical", "major", "minor", "warning", "info"};
    private int level;
    private String name;

    public Severity(int level) {
        this.level = level;
        // A level outside 0..4, or an unknown name (index -1), throws
        // ArrayIndexOutOfBoundsException.
        name = names[level];
    }

    public Severity(String name) {
        this(Arrays.asList(names).indexOf(name));
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
}
