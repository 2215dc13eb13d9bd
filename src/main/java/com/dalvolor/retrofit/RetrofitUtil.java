package com.dalvolor.retrofit;

import com.alibaba.fastjson.JSON;
import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.entity.Result;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The one ApiService. Request bodies are written by Gson, replies are read by fastjson, so JSON
 * objects in them arrive as fastjson JSONObjects. The base URL is the base_url setting.
 */
public class RetrofitUtil {

    private static ApiService service;

    /**
     * Same as applySchedulers(), for callers that compose without type arguments.
     */
    public static final Observable.Transformer transformer = applySchedulers();

    public static synchronized ApiService getService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(MilkApplication.getInstance().getString(R.string.base_url))
                    .addConverterFactory(new Converter.Factory() {
                        @Override
                        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
                            return new Converter<ResponseBody, Object>() {
                                @Override
                                public Object convert(ResponseBody body) throws IOException {
                                    return JSON.parseObject(body.string(), type);
                                }
                            };
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    /**
     * Requests on the io scheduler, results on the main thread; a Result of type 1 gives its result,
     * any other fails with APIException(type, error).
     */
    public static <T> Observable.Transformer<Result<T>, T> applySchedulers() {
        return new Observable.Transformer<Result<T>, T>() {
            @Override
            public Observable<T> call(Observable<Result<T>> observable) {
                return observable.map(new Func1<Result<T>, T>() {
                    @Override
                    public T call(Result<T> result) {
                        if (result.getType() != 1) {
                            throw new APIException(result.getType(), result.getError());
                        }
                        return result.getResult();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * A reply whose type is not 1; the message is the server's error text.
     */
    public static class APIException extends RuntimeException {
        public APIException(int type, String message) {
            super(message);
        }
    }
}
