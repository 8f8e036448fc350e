// Stands in for ZBar's net.sourceforge.zbar.Symbol (Android-only native code): one decoded code.
package net.sourceforge.zbar;

import java.nio.charset.StandardCharsets;

public class Symbol {
    public static final int NONE = 0;

    final int type;
    final String data;

    Symbol(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public byte[] getDataBytes() {
        // The UTF-8 bytes of the decoded text, not ZBar's raw bytes.
        return data.getBytes(StandardCharsets.UTF_8);
    }
}
