package androidx.databinding;

/**
 * Entry point DataBindingUtil loads by name: merges the app's mapper
 * (kr.co.belrolor.ebook.DataBinderMapperImpl), which in turn pulls in the base-adapters mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("kr.co.belrolor.ebook");
  }
}
