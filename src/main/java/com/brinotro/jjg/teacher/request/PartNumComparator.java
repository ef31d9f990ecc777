/*
 * Sorts PartInfo objects by ascending partNum, so UploadPlanRequest can put the server's parts
 * into file order before FileUploader checks them sequentially.
 */
package com.brinotro.jjg.teacher.request;

import java.util.Comparator;

final class PartNumComparator implements Comparator {
    final UploadPlanRequest owner;

    PartNumComparator(UploadPlanRequest request) {
        owner = request;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        PartInfo part1 = (PartInfo) object1;
        PartInfo part2 = (PartInfo) object2;
        return part1.partNum - part2.partNum;
    }
}
