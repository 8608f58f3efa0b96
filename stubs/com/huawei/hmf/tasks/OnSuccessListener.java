// Stand-in for HMS's task success listener (Huawei Mobile Services, served only by its vendor's own repository).
// No abstract method, since the project's listeners (unnamed/*) implement none.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    default void onSuccess(TResult result) {
    }
}
