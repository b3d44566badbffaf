/*
 * Lazily creates one shared instance under a class lock, and holds a class logger and a settable
 * Listener.
 */
package app.core2;

// Lazily created singleton
public class SingletonHolder {

    public static SingletonHolder instance = null;

    public static final Logger logger = Logger.forClass(SingletonHolder.class);

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static SingletonHolder getInstance() {
        if (instance == null) {
            synchronized (SingletonHolder.class) {
                if (instance == null) {
                    instance = new SingletonHolder();
                }
            }
        }
        return instance;
    }

    // ------------------------------------------------------------------------------------------
    public Listener listener;

    public interface Listener {
    }


}
