/*
 * A serializable mail message whose attachments are read into memory when added. This lets the
 * whole message, files included, travel as one object.
 */
package zalleRex.Repository;

import Common.Utils.Utils_;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * A mail for the server to send: subject, text, recipients' addresses and attachments. The
 * attachments travel inside the message as bytes, keyed by file name.
 */
public class EmailMessage implements Serializable {
    public String subject = "";
    public String text = "";
    public Vector<String> targets = new Vector<>();
    public LinkedHashMap<String, byte[]> files = new LinkedHashMap<>();

    public EmailMessage() {
    }

    public EmailMessage(String subject_in, String text_in, Vector<String> targets_in) {
        subject = subject_in;
        text = text_in;
        // A null list keeps the empty default, so targets is never null after construction.
        if (targets_in != null) targets = targets_in;
    }

    /**
     * Reads the file into files under its name.
     */
    public void addAttachement(File file) throws Exception {
        // The whole file is read into memory. A second attachment with the same name replaces the
        // first.
        files.put(file.getName(), Utils_.fileToBytes(file));
    }
}
