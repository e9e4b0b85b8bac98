/*
 * Adds each row EasyExcel parses to a list, in read order, which the generated getDatas exposes. A
 * reused instance keeps appending.
 */
package com.yx.face.boot.uitls;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * EasyExcel 读取监听：逐行收集表头类实例
 */
@Getter
public class ExcelListenerUtils extends AnalysisEventListener<Object> {

    private final List<Object> datas = new ArrayList<>();

    @Override
    public void invoke(Object data, AnalysisContext context) {
        datas.add(data);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        // 全部行已在 invoke 中收集
    }
}
