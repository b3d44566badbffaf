/*
 * Lets ConfigKeyResolver probe candidate keys through a condition processor: a key matches when
 * its source flag reads true.
 */
package app.config2;

public class ConditionCallbackAdapter implements ConfigKeyResolver.ValueMatcher {

    public final RemoteConfigConditionProcessor processor;

    public ConditionCallbackAdapter(RemoteConfigConditionProcessor processor) {
        this.processor = processor;
    }

    @Override
    public boolean matches(String s, boolean b) {
        return processor.source.getBoolean(s, b);
    }
}
