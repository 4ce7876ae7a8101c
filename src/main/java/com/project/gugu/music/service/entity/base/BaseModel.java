package com.project.gugu.music.service.entity.base;

/**
 * Envelope of the app's own API: the payload sits under "data".
 */
public class BaseModel<T> {

    private T data;

    /**
     * There is no setter; the field is filled when the answer is parsed. It stays null if the
     * answer has no data key.
     */
    public T getData() {
        return data;
    }
}
