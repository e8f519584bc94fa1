/*
 * Exercises DSUtil's save and read of the shared account record, which is kept encoded in a file
 * under the app's files directory and read back through AccountDSProvider. Recorder captures what
 * DSUtil reports through IProcessCallBack. saveInfo receives the JSON that was written, and
 * fetchInfo receives the status, source, package and the raw and decoded text of a read. The tests
 * cover a round trip with an overwrite, then the missing, empty and undecodable cases.
 */
package com.ralbetec.android.information_sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.ralbetec.android.information_sharing.bean.InformationShareBean;
import com.ralbetec.android.information_sharing.interfaces.IProcessCallBack;
import com.ralbetec.android.information_sharing.util.CodeAES;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class DSUtilTest extends AppTestBase {

    /**
     * Keeps only the arguments of the latest callback, so each assertion reflects the most recent
     * read or save.
     */
    private static class Recorder implements IProcessCallBack {
        boolean fetchStatus;
        boolean fromSdcard;
        String packageName;
        String info;
        String srcInfo;
        String errInfo;
        String saved;

        @Override
        public void fetchInfo(boolean fetchStatus, boolean dataFromSdcard, String packageName, String info,
                              String srcInfo, String errInfo) {
            this.fetchStatus = fetchStatus;
            this.fromSdcard = dataFromSdcard;
            this.packageName = packageName;
            this.info = info;
            this.srcInfo = srcInfo;
            this.errInfo = errInfo;
        }

        @Override
        public void saveInfo(String info) {
            saved = info;
        }
    }

    private static InformationShareBean bean(String id, String signType, String sign) {
        InformationShareBean bean = new InformationShareBean();
        bean.setAccountID(id);
        bean.setSignType(signType);
        bean.setSign(sign);
        return bean;
    }

    /**
     * This is the file the provider serves, at AccountDSProvider.FILE_PATH relative to the files
     * directory; tests read it and also write non-record text into it directly.
     */
    private static File sharedFile() {
        return new File(App.get().getFilesDir(), AccountDSProvider.FILE_PATH);
    }

    @Test
    public void savedAccountIsReadBackEncodedThroughTheProvider() throws Exception {
        Recorder recorder = new Recorder();
        DSUtil.getDefault().saveProcessInfo(App.get(), bean("100023", "2", "a-long-signature-0123456789"), recorder);
        // saveInfo gets the plain JSON of the bean while the file holds its CodeAES encoding. The
        // id never appears in clear text in the file, and decoding the file yields exactly that
        // JSON.
        assertEquals("{\"AccountID\":\"100023\",\"sign\":\"a-long-signature-0123456789\",\"signType\":\"2\"}", recorder.saved);
        String stored = new String(Files.readAllBytes(sharedFile().toPath()));
        assertFalse(stored.contains("100023"));
        assertEquals(recorder.saved, CodeAES.decode(stored));

        InformationShareBean read = DSUtil.getDefault().getThirdProcessInfo(App.get(), recorder);
        assertEquals("100023", read.getAccountID());
        assertEquals("2", read.getSignType());
        assertTrue(recorder.fetchStatus);
        // The record came from the app's own files rather than external storage, and the package
        // reported is this app's.
        assertFalse(recorder.fromSdcard);
        assertEquals(App.get().getPackageName(), recorder.packageName);

        // a shorter record replaces the longer one whole
        DSUtil.getDefault().saveProcessInfo(App.get(), bean("7", "1", "s"), null);
        read = DSUtil.getDefault().getThirdProcessInfo(App.get(), recorder);
        assertEquals("7", read.getAccountID());
        assertEquals("s", read.getSign());
    }

    @Test
    public void missingEmptyOrUndecodableDataIsReported() throws Exception {
        Recorder recorder = new Recorder();
        // With no file yet, the read returns null and reports failure.
        assertNull(DSUtil.getDefault().getThirdProcessInfo(App.get(), recorder));
        assertFalse(recorder.fetchStatus);

        // a record with no account in it: invalid, fields come back empty
        DSUtil.getDefault().saveProcessInfo(App.get(), new InformationShareBean(), null);
        InformationShareBean read = DSUtil.getDefault().getThirdProcessInfo(App.get(), recorder);
        // An empty bean is still saved and read, but it is flagged invalid: the returned bean has
        // an empty id and errInfo carries the invalid-data string resource.
        assertEquals("", read.getAccountID());
        assertFalse(recorder.fetchStatus);
        assertEquals(App.get().getString(R.string.replaceable_account_ds_invalid_data), recorder.errInfo);

        // data that is not in the shared format does not decode
        Files.write(sharedFile().toPath(), "plain text".getBytes());
        assertNull(DSUtil.getDefault().getThirdProcessInfo(App.get(), recorder));
        // Undecodable content is reported raw in info with no decoded srcInfo, and the read
        // returns null.
        assertEquals("plain text", recorder.info);
        assertNull(recorder.srcInfo);
    }
}
