/*
 * Checks an ID through a bound ICheckIDService. checkIdAsync queues the work on
 * TaskExecutors.EXECUTOR through CheckIdRunnable. checkIdSync binds with an intent built from a
 * decoded action and the package from PackageNameHelper. The service reports the outcome through
 * the listener; this class reports only a failed call.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.miui.zeus.auth.aidl.ICheckIDService;
import com.miui.zeus.auth.aidl.ICheckListener;

import mimo_1011.text.codec.StringDecoder;

public class CheckIdHelper {
    public static final int ERROR_CODE_CHECK_FAILED = -10001;
    private static final String ACTION_CHECK_ID = StringDecoder.decode(new byte[]{}, "");

    public static void checkIdAsync(Context context, String id, ICheckListener iCheckListener) {
        TaskExecutors.EXECUTOR.submit(CheckIdRunnable.create(context, id, iCheckListener));
    }

    static void checkIdSync(final Context context, final String id, final ICheckListener iCheckListener) {
        Boolean result = new ServiceCallTask<Boolean, ICheckIDService>(context, ICheckIDService.class) {
            @Override
            public Boolean invoke(ICheckIDService iCheckIDService) throws RemoteException {
                iCheckIDService.checkID(id, iCheckListener);
                // true means only that checkID was dispatched; the check's own result reaches
                // iCheckListener from the service.
                return true;
            }
        }.execute(buildCheckIntent(context));
        // A null or false result from execute counts as a failed call and is reported to the
        // listener with ERROR_CODE_CHECK_FAILED.
        if (result == null || !result.booleanValue()) {
            try {
                iCheckListener.onFailure(StringDecoder.decode(new byte[]{}, ""), ERROR_CODE_CHECK_FAILED);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private static Intent buildCheckIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_CHECK_ID);
        intent.setPackage(PackageNameHelper.getPackageName(context));
        return intent;
    }
}
