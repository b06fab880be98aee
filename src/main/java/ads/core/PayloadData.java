package ads.core;

public final class PayloadData {

    public final byte[] bytes;

    public final String contentType;

    public PayloadData(byte[] payload, String type) {
        bytes = payload;
        contentType = type;
    }
}
