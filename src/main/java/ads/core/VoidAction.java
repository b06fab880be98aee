package ads.core;

public interface VoidAction {
    void run();
}
