package selrevio.util.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The launch options of a program: "-name", optionally followed by its value.
 */
public class LaunchOption {

    private final Map<String, String> fields = new HashMap<>();

    public LaunchOption(String[] args) {
        for (int i = 0; i < args.length; i++)
            if (args[i].startsWith("-")) {
                // La valeur est le mot suivant, s'il n'est pas une option
                boolean has_value = i + 1 < args.length && !args[i + 1].startsWith("-");
                // Example: {"-hubport", "7740", "-v"} gives hubport=7740 and v with no value. A
                // value starting with '-' is read as an option, and a repeated option replaces the
                // earlier one.
                fields.put(args[i].substring(1), has_value ? args[i + 1] : null);
            }
    }

    /** @return true if the option -name was given */
    public boolean existField(String name) {
        return fields.containsKey(name);
    }

    /** @return the word given after -name, or default_value when the option is absent or has no value */
    public String val(String name, String default_value) {
        String value = fields.get(name);
        return value == null ? default_value : value;
    }
}
