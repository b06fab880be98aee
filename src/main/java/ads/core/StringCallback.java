package ads.core;

public interface StringCallback {

    void onResult(String string);
}
