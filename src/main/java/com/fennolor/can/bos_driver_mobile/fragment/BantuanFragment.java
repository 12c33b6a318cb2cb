/*
 * Shows a fixed help list: when the view is created, two title-and-text entries are built in
 * memory and bound to a vertical RecyclerView through AdapterBantuan, with nothing loaded from the
 * network or storage.
 */
package com.fennolor.can.bos_driver_mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.adapter.AdapterBantuan;
import com.fennolor.can.bos_driver_mobile.model.ModelBantuan;

import java.util.ArrayList;

public class BantuanFragment extends Fragment {
    private RecyclerView fbantuanRecy1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bantuan, container, false);
        // initView must run before getData, because getData sets the layout manager and adapter on
        // the RecyclerView that initView looks up.
        initView(view);
        getData();
        return view;
    }

    /**
     * The list order is the on-screen order, so the entry built first is shown first. A new list
     * and adapter are made each time the view is created, so the entries are rebuilt whenever the
     * fragment's view is recreated.
     */
    private void getData() {
        ArrayList<ModelBantuan>list=new ArrayList<>();
        ModelBantuan modelBantuan=new ModelBantuan();
        modelBantuan.setFAINFO("Switch posisi status anda menjadi ON, tombol switch ada di atas menu");
        modelBantuan.setFATITLE("Cara menerima order");
        list.add(modelBantuan);

        ModelBantuan modelBantuan1=new ModelBantuan();
        modelBantuan1.setFAINFO("Saat Popup tampil anda bisa menunggu selama 15 detik untuk otomatis membatalkan order");
        modelBantuan1.setFATITLE("Cara menerima membatalkan orderan");
        list.add(modelBantuan1);
        fbantuanRecy1.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        fbantuanRecy1.setAdapter(new AdapterBantuan(list,getActivity()));
    }

    private void initView(View view) {
        fbantuanRecy1=(RecyclerView)view.findViewById(R.id.fbantuan_recy_1);
    }
}
