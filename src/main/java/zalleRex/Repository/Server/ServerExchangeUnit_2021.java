/*
 * Carries one request or one answer. The code says what to do, or whether it worked. arg holds
 * text such as newline-separated parameters or an error message. object holds any serializable
 * payload, often file bytes that Unpack writes out.
 */
package zalleRex.Repository.Server;

import Common.Utils.Utils_;

import java.io.File;
import java.io.Serializable;

/**
 * One request or one answer between a client and a repository server: a code, a text argument
 * and a serializable payload. It travels over the socket through Java object streams.
 */
public class ServerExchangeUnit_2021 implements Serializable {
    public ServerCode codeName;
    public String arg;
    public Serializable object;

    public ServerExchangeUnit_2021(ServerCode code_in) {
        this(code_in, "", null);
    }

    public ServerExchangeUnit_2021(ServerCode code_in, String arg_in) {
        this(code_in, arg_in, null);
    }

    public ServerExchangeUnit_2021(ServerCode code_in, String arg_in, Serializable object_in) {
        codeName = code_in;
        arg = arg_in;
        object = object_in;
    }

    /**
     * Writes the payload, which must be a byte array, to dst.
     */
    public void Unpack(File dst) throws Exception {
        // Throws ClassCastException when the payload is not a byte array.
        Utils_.bytesToFile((byte[]) object, dst);
    }
}
