package ads.core;

public interface OnCompleteListener {

    void onComplete();
}
