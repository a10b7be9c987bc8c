/*
 * Models a second-level goods category: its id and name, its attributes (SubCateBean) and a spec
 * cache created on first access. Each attribute keeps raw preset strings. Through formPresetValue
 * it derives lists of selectable PresetValueBean objects, one list per key, whose checked flag
 * marks one chosen value. copy is built once from preset_value and serves as the template.
 * formedTimeList maps each time key to its own list, so choices made under one key stay separate
 * from those under another.
 */
package com.raltedex.hybrid.model;

import com.raltedex.lib.utils.FCollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsTypeListBean implements Serializable{

    private String id;
    private String name;
    private List<SubCateBean> sub_cate;
    private EditSpecsCacheModel cacheModel;//规格缓存实体

    public EditSpecsCacheModel getCacheModel() {
        // Created on demand, so this getter never returns null; after setCacheModel(null) the next
        // call makes a new empty model.
        if(cacheModel == null) {
            cacheModel = new EditSpecsCacheModel();
        }
        return cacheModel;
    }

    public void setCacheModel(EditSpecsCacheModel cacheModel) {
        this.cacheModel = cacheModel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubCateBean> getSub_cate() {
        return sub_cate;
    }

    public void setSub_cate(List<SubCateBean> sub_cate) {
        this.sub_cate = sub_cate;
    }

    public static class SubCateBean implements Serializable {

        private String id;
        private String name;
        private String pid;
        private List<String> preset_value;
        private String input_type;
        private List<PresetValueBean> copy;
        /**
         * Lists keyed by the time argument of formPresetValue; each list holds its own
         * PresetValueBean instances.
         */
        private Map<String,List<PresetValueBean>> formedTimeList;

        /**
         * Makes sure a list exists for time, then marks the entry whose value equals preTime as
         * checked (1) and every other entry as unchecked (0). For example, with preset [1:00-2:00,
         * 2:00-3:00], time "A" and preTime "2:00-3:00", list A ends up flagged 0, 1. A null
         * preTime clears every flag. Nothing happens when preset_value is empty.
         */
        public void formPresetValue(String time,String preTime) {

            /**
             * 对于数据的处理方式：
             * 对于属性1：促销预热2：时间1：00-2：00，先保存原始的属性1——1：00-2：00集合后，再把同等集合重新设置标志位
             */


            if(FCollectionUtil.isEmpty(preset_value)) {
                return;
            }
            // The template is built only while formedTimeList is null, so later changes to
            // preset_value do not reach copy.
            if(formedTimeList == null) {
                formedTimeList = new HashMap<>();
                copy = new ArrayList<>();
                for (String s : preset_value) {
                    PresetValueBean presetValueBean = new PresetValueBean();
                    presetValueBean.setValue(s);
                    copy.add(presetValueBean);
                }
            }
            List<PresetValueBean> timeValues = new ArrayList<>();
            // An existing non-empty list for this key is reused as is. An absent or empty one is
            // replaced by new beans copied from the template, so they share no state with other
            // keys.
            if(!FCollectionUtil.isEmpty(formedTimeList.get(time))) {
                timeValues = formedTimeList.get(time);
            } else {
                for (PresetValueBean presetValueBean : copy) {
                    PresetValueBean timeValue = new PresetValueBean();
                    timeValue.setValue(presetValueBean.getValue());
                    timeValues.add(timeValue);
                }
                formedTimeList.put(time, timeValues);
            }
            for (PresetValueBean timeValue : timeValues) {
                if(timeValue.getValue().equals(preTime)) {
                    timeValue.setChecked(1);
                } else {
                    timeValue.setChecked(0);

                }

            }
        }

        public Map<String, List<PresetValueBean>> getFormedTimeList() {
            return formedTimeList;
        }

        public void setFormedTimeList(Map<String, List<PresetValueBean>> formedTimeList) {
            this.formedTimeList = formedTimeList;
        }

        public List<PresetValueBean> getCopy() {
            return copy;
        }

        public void setCopy(List<PresetValueBean> copy) {
            this.copy = copy;
        }

        public String getInput_type() {
            return input_type;
        }

        public void setInput_type(String input_type) {
            this.input_type = input_type;
        }

        public List<String> getPreset_value() {
            return preset_value;
        }

        public void setPreset_value(List<String> preset_value) {
            this.preset_value = preset_value;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        /**
         * Wraps one preset string; the checked flag that formPresetValue sets comes from
         * CommonSelectModel.
         */
        public static class PresetValueBean extends CommonSelectModel {

            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

    }

}
