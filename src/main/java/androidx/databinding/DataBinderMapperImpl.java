package androidx.databinding;

/**
 * Entry point DataBindingUtil loads by name: merges the app's mapper, which in turn pulls in the
 * base-adapters library mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new kr.co.belrolor.ebook.DataBinderMapperImpl());
  }
}
