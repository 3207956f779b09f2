package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil loads by this name: it joins the mappers of the app's
 * data-binding layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.fendetix.podalarm.AlarmDataBinderMapper());
        addMapper(new app.common.changelog.DataBinderMapperImpl());
    }
}
