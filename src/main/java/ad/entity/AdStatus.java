package ad.entity;

public class AdStatus {
    public boolean ready;

    public AdStatus() {
        // do nothing
    }
}
