// Stand-in for androidx.databinding.DataBinderMapperImpl, the app-level mapper the data binding compiler generates
// (DataBindingUtil creates it): merges the custom-component library's mapper (and through it the base adapters').
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.belmevan.customcomponent.DataBinderMapperImpl());
    }
}
