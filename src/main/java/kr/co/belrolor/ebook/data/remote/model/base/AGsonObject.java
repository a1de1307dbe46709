package kr.co.belrolor.ebook.data.remote.model.base;

import com.google.gson.b_2;
import com.google.gson.c_2;
import com.google.gson.d_2;

import java.util.Objects;

public class AGsonObject {
    /**
     * Built once when the class loads and shared by every subclass instance.
     */
    static c_2 _gson;
    static {
        d_2 builder = new d_2();
        builder.i = false;
        b_2 policy = b_2.e;
        // A null policy fails class loading, making toJson unusable.
        Objects.requireNonNull(policy);
        builder.j = policy;
        _gson = builder.a();
    }
    public String toJson() {
        return _gson.i(this);
    }
}
