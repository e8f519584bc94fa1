/*
 * Event bus on RxJava 1, keyed by tag. Each register call adds a new PublishSubject to that tag's
 * list and returns it. post pushes content to every subject under the tag on the caller's thread.
 * unregister removes one subject and drops the tag when its list becomes empty.
 */
package com.ralbetec.jalnoren.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 事件总线: 按标签注册, post 发给该标签下的所有订阅
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final Map<Object, List<Subject>> subjects = new ConcurrentHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    public synchronized <T> Observable<T> register(Object tag, Class<T> clazz) {
        Subject<T, T> subject = PublishSubject.create();
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subjects.put(tag, list);
        }
        list.add(subject);
        return subject;
    }

    /**
     * 注册, 取消订阅时自动注销
     */
    public <T> Observable<T> autoUnRegister(final Object tag, Class<T> clazz) {
        final Observable<T> observable = register(tag, clazz);
        // The wrapper returned here is not in the list; unregister is given the underlying
        // subject, so removal works when the subscriber unsubscribes.
        return observable.doOnUnsubscribe(() -> unregister(tag, observable));
    }

    public synchronized void unregister(Object tag, Observable observable) {
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            return;
        }
        list.remove(observable);
        if (list.isEmpty()) {
            subjects.remove(tag);
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            return;
        }
        // Content posted to a tag with no subjects is dropped; iterating over a copy keeps the
        // loop steady if handlers register or unregister.
        for (Subject subject : new ArrayList<>(list)) {
            subject.onNext(content);
        }
    }
}
