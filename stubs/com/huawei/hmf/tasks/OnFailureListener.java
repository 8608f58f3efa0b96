// Stand-in for HMS's task failure listener (Huawei Mobile Services, served only by its vendor's own repository).
// No abstract method, since the project's listeners (unnamed/*) implement none.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    default void onFailure(Exception e) {
    }
}
