/*
 * Process-wide singleton holding four fixed quick-chat phrases. getTags returns the same
 * fixed-size list from Arrays.asList on every call, so add or remove on that list throws.
 */
package cn.ralvefen.cranemachine.utils.helper;

import java.util.Arrays;
import java.util.List;

/**
 * The quick-chat phrases offered above the chat input.
 */
public class ImeTagHelper {
    private static final ImeTagHelper INSTANCE = new ImeTagHelper();

    private final List<String> mTags = Arrays.asList("加油!", "好厉害", "差一点", "再来一次");

    public static ImeTagHelper get() {
        return INSTANCE;
    }

    public List<String> getTags() {
        return this.mTags;
    }
}
