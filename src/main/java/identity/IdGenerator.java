/*
 * Returns the prefix followed by the text of a random UUID.
 */
package identity;

import java.util.UUID;

/**
 * Makes unique ids.
 */
public class IdGenerator {
    public static String generate(String prefix) {
        return prefix + UUID.randomUUID();
    }
}
