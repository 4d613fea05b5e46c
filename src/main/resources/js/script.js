// The page's AngularJS controller: the runs newest first, the newest on the dashboard, a chosen
// run on the run page and a chosen test case in the modal.
angular.module('myRunList', []).controller('testsCtrl', function ($scope) {
    $scope.names = (window.runs || []).slice().reverse();

    $scope.loadTests = function (name) {
        loadRun(name, function (run) {
            $scope.$apply(function () {
                $scope.currentRun = run;
            });
            $('#page-content-wrapper').hide();
            $('#page-content-wrapper2').show();
            drawPie('new_canvas-holder', run);
        });
    };

    $scope.loadTestCase = function (testcase) {
        $scope.currentTestCase = testcase;
    };

    if ($scope.names.length) {
        loadRun($scope.names[0].name, function (run) {
            $scope.$apply(function () {
                $scope.latestRun = run;
            });
            drawPie('new_canvas-holder2', run);
        });
    }
});
