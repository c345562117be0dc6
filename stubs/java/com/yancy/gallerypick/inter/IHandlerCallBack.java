// Stand-in for GalleryPick (com.yancy.gallerypick): what the picker reports, in the order
// onStart, then onSuccess(paths) or onCancel (nothing to pick), then onFinish; this stand-in
// never reports onError.
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
